package com.jalririx.tc.core.pcm;

/**
 * Told when a property container it listens to is cloned.
 */
public interface CloneListener {
}
