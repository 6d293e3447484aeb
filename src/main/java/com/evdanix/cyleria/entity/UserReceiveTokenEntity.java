/*
 * Carries a share token along with its admin, company and user ids and a price. Setters chain, and
 * the two String getters turn null into an empty string.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

/**
 * Serializable, and each field is an int or a String, so the whole object can be written as it is.
 */
public class UserReceiveTokenEntity implements
    Serializable {

  private int adminId;
  private int comId;
  private String price;
  private String shareToken;
  private int userId;

  public int getAdminId() {
    return adminId;
  }

  public int getComId() {
    return comId;
  }

  public String getPrice() {
    // The price is text, so callers must parse it before doing arithmetic.
    return (price == null) ? "" : price;
  }

  public String getShareToken() {
    return (shareToken == null) ? "" : shareToken;
  }

  public int getUserId() {
    return userId;
  }

  public UserReceiveTokenEntity setAdminId(int adminId) {
    this.adminId = adminId;
    return this;
  }

  public UserReceiveTokenEntity setComId(int comId) {
    this.comId = comId;
    return this;
  }

  public UserReceiveTokenEntity setPrice(String price) {
    this.price = price;
    return this;
  }

  public UserReceiveTokenEntity setShareToken(String shareToken) {
    this.shareToken = shareToken;
    return this;
  }

  public UserReceiveTokenEntity setUserId(int userId) {
    this.userId = userId;
    return this;
  }
}
