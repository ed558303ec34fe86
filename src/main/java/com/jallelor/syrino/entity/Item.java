/*
 * Plain mutable data holder with no logic beyond getting and setting fields, and unlike the other
 * entities it is not Serializable. The eight-argument constructor fills id through enabled. order
 * and localization can only be filled afterwards through their setters.
 */
package com.jallelor.syrino.entity;

public class Item {
    /**
     * id is boxed and may be null. count, ratio and enabled are primitives, so the no-argument
     * constructor leaves them at 0, 0.0f and false.
     */
    private Long id;

    private String name;

    private String title;

    private String subtitle;

    private String description;

    private int count;

    private float ratio;

    private boolean enabled;

    private int order;

    private String localization;

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getRatio() {
        return this.ratio;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getTitle() {
        return this.title;
    }

    public Long getId() {
        return this.id;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLocalization(String localization) {
        this.localization = localization;
    }

    /**
     * Covers every field except order and localization, which stay 0 and null until setOrder and
     * setLocalization are called.
     */
    public Item(Long id, String name, String title, String subtitle, String description, int count, float ratio, boolean enabled) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.count = count;
        this.ratio = ratio;
        this.enabled = enabled;
    }

    public Item() {
    }
}
