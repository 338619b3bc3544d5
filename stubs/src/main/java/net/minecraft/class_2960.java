// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): ResourceLocation, a namespaced id.
package net.minecraft;

public record class_2960(String namespace, String path) {
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    /** For the stand-in: "ns:path", or a bare path in the minecraft namespace. */
    public static class_2960 parse(String id) { return id.contains(":") ? new class_2960(id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1)) : new class_2960("minecraft", id); }

    public String method_12832() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
