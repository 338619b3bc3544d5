// Stand-in for Minecraft 1.21.1 (Fabric intermediary names): BlockState: a block with its property values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public record class_2680(class_2248 block, Map<String, Boolean> values) {
    public class_2248 method_26204() { return block; }
    public boolean method_26215() { return block.spec.isAir(); }
    public class_3610 method_26227() { return new class_3610(block.spec.fluid(values)); }
    public boolean method_26164(class_6862<class_2248> tag) { return block.spec.tags().contains(tag.id()); }
    public boolean method_27852(class_2248 other) { return block == other; }
    public boolean method_28498(class_2769<?> property) { return values.containsKey(property.name); }
    public class_2498 method_26231() { return new class_2498(block.spec); }
    /**
     * Reads the block's spec and ignores level and position, unlike Minecraft, which checks the
     * collision shape there.
     */
    public boolean method_26234(class_1922 level, class_2338 pos) { return block.spec.fullCube(); }
    public float method_26214(class_1922 level, class_2338 pos) { return block.spec.hardness(); }
    public boolean method_31709() { return block.spec.blockEntity(); }

    /** Fire needs a full block under it; every other block stays where it is put. */
    public boolean method_26184(class_1922 level, class_2338 pos) {
        return !block.spec.kind().equals("fire") || level.method_8320(pos.method_10093(class_2350.field_11033)).block.spec.fullCube();
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!method_28498(property)) throw new IllegalArgumentException("Cannot get property " + property.name + " as it does not exist in " + block.spec.id());
        return (T) values.get(property.name);
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!method_28498(property)) throw new IllegalArgumentException("Cannot set property " + property.name + " as it does not exist in " + block.spec.id());
        Map<String, Boolean> changed = new HashMap<>(values);
        // Values are stored as Boolean only, so a non-Boolean property throws ClassCastException;
        // Minecraft states hold any Comparable.
        changed.put(property.name, (Boolean) value);
        return new class_2680(block, Map.copyOf(changed));
    }

    /** For the stand-in: the block id. */
    public String id() { return block.spec.id(); }
}
