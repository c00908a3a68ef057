package com.jalririx.tc.core.pcm;

/**
 * A named set of structure templates from which structures are created.
 */
public interface Schema {
	Structure createStructure(String type, int appId);
}
