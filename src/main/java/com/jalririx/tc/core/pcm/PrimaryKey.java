package com.jalririx.tc.core.pcm;

/**
 * The key that identifies a container among its siblings.
 */
public interface PrimaryKey {
}
