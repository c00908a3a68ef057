package com.jalririx.tc.core.pcm;

/**
 * A property container created from a schema; its template says which children and commands it
 * may hold.
 */
public interface Structure extends PropertyContainer {
}
