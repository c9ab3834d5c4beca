package com.ralsanix.attitude.quotes;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A Glide signature made from a file's modified time, so a new crop written under the same name is
 * not served from Glide's cache.
 */
public class SampleObjectKey implements Key {
  private final long lastModified;

  public SampleObjectKey(long lastModified) {
    this.lastModified = lastModified;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(ByteBuffer.allocate(8).putLong(lastModified).array());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SampleObjectKey && ((SampleObjectKey) o).lastModified == lastModified;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(lastModified);
  }
}
