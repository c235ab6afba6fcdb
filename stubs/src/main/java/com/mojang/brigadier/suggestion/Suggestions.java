// Stand-in for Brigadier's Suggestions: only the members the mod calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The suggested texts (plain strings here, not Suggestion objects). */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
