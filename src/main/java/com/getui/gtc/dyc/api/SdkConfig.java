/*
 * Carries the settings for one dynamic-config SDK instance: credentials, endpoint, region,
 * channel, name, expiry and a listener. Instances come from Builder, which supplies defaults for
 * endpoint and expiry, or are rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor must keep the same field order. The listener is never parcelled, so a config read
 * from a Parcel has a null listener. Setters change fields in place after construction.
 */
package com.getui.gtc.dyc.api;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e40f260;

/**
 * 配置类
 */
public class SdkConfig implements Parcelable {

  public static final String CONFIG_FILE_NAME = "sdkconfig";
  private String appId;
  private String appKey;
  private String appSecret;
  private String endpoint;
  private String region;
  private String channel;
  private String name;
  private long expireTime;
  private ConfigListener listener;

  /**
   * Reads fields in exactly the order writeToParcel writes them; changing one side without the
   * other shifts every later value.
   */
  public SdkConfig(Parcel parcel) {
    appId = parcel.readString();
    appKey = parcel.readString();
    appSecret = parcel.readString();
    name = parcel.readString();
    region = parcel.readString();
    channel = parcel.readString();
    endpoint = parcel.readString();
    expireTime = parcel.readLong();
  }

  /**
   * Only Builder.build calls this, so the Builder defaults apply to every config not made from a
   * Parcel.
   */
  private SdkConfig(Builder builder) {
    appId = builder.appId;
    appKey = builder.appKey;
    appSecret = builder.appSecret;
    endpoint = builder.endpoint;
    region = builder.region;
    name = builder.name;
    expireTime = builder.expireTime;
    listener = builder.listener;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppKey() {
    return appKey;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public String getAppSecret() {
    return appSecret;
  }

  public void setAppSecret(String appSecret) {
    this.appSecret = appSecret;
  }

  public String getEndpoint() {
    return endpoint;
  }

  public void setEndpoint(String endpoint) {
    this.endpoint = endpoint;
  }

  /**
   * 0 means the parcel holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public String getChannel() {
    return channel;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public long getExpireTime() {
    return expireTime;
  }

  public void setExpireTime(long expireTime) {
    this.expireTime = expireTime;
  }

  public ConfigListener getListener() {
    return listener;
  }

  public void setListener(ConfigListener listener) {
    this.listener = listener;
  }

  /**
   * flags is not used. Every field except listener is written: the strings appId, appKey,
   * appSecret, name, region, channel and endpoint in that order, then expireTime.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(appId);
    dest.writeString(appKey);
    dest.writeString(appSecret);
    dest.writeString(name);
    dest.writeString(region);
    dest.writeString(channel);
    dest.writeString(endpoint);
    dest.writeLong(expireTime);
  }

  /**
   * Required by Parcelable; Android uses it to rebuild single instances and arrays from a Parcel.
   */
  public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
    @Override
    public SdkConfig createFromParcel(Parcel parcel) {
      return new SdkConfig(parcel);
    }

    @Override
    public SdkConfig[] newArray(int size) {
      return new SdkConfig[size];
    }
  };

  public static class Builder {
    private String appId;
    private String appKey;
    private String appSecret;
    private String region;
    private String endpoint = H1e40f260._se_v1("").intern();
    private String name;
    /**
     * The default is 12 × 60 × 60 × 1000 = 43,200,000, or twelve hours when read as milliseconds.
     * The product fits in an int before it is widened to long.
     */
    private long expireTime = 12 * 60 * 60 * 1000;
    private ConfigListener listener;

    /**
     * Each setter returns the builder, so calls can be chained before build.
     */
    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder setAppKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder setAppSecret(String appSecret) {
      this.appSecret = appSecret;
      return this;
    }

    public Builder setRegion(String region) {
      this.region = region;
      return this;
    }

    public Builder setEndpoint(String endpoint) {
      this.endpoint = endpoint;
      return this;
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setExpireTime(long expireTime) {
      this.expireTime = expireTime;
      return this;
    }

    public Builder setListener(ConfigListener listener) {
      this.listener = listener;
      return this;
    }


    public SdkConfig build() {
      return new SdkConfig(this);
    }
  }
}
