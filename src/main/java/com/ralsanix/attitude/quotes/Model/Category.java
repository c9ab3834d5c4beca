package com.ralsanix.attitude.quotes.Model;

/**
 * A category of quotes; its id keys AppData.quote_map and is sent as the CategoryID extra.
 */
public class Category {
  private String id;
  private String name;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
