// Stand-in for Mojang Brigadier: the completions offered for a word.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    Suggestions(List<String> list) {
        this.list = list;
    }

    /** The suggested texts (Brigadier holds Suggestion objects; the text is what they carry). */
    public List<String> getList() { return list; }
}
