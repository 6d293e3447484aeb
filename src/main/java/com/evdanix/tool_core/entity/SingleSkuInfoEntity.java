package com.evdanix.tool_core.entity;

/** One sku (subject) of a product menu: its id, name and the functions it has opened (e.g. "bb"). */
public class SingleSkuInfoEntity {
    private int sku;
    private String name;
    private String function;

    public int getSku() { return sku; }
    public void setSku(int sku) { this.sku = sku; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFunction() { return function == null ? "" : function; }
    public void setFunction(String function) { this.function = function; }
}
