package com.it.core.fragments;

import java.util.ArrayList;

/**
 * Section of the side menu: a title and its items
 */
public class Section {

    /**
     * Menu item: id handed to the click handlers, title and optional icon drawable name
     */
    public static class SectionItem {
        public final long id;
        public final String title;
        public final String icon;

        SectionItem(long id, String title, String icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }
    }

    private final String title;
    private final ArrayList<SectionItem> items = new ArrayList<SectionItem>();

    public Section(String title) {
        this.title = title;
    }

    /**
     * Add item to section
     * @param id Item id
     * @param title Item title
     * @param icon Drawable name of the item icon, or null
     */
    public void addSectionItem(long id, String title, String icon) {
        items.add(new SectionItem(id, title, icon));
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<SectionItem> getItems() {
        return items;
    }
}
