package com.jalririx.tc.core.pcm;

/**
 * Describes a structure type: its children and commands are templates too, held as containers.
 */
public interface StructureTemplate extends PropertyContainer {
	Schema getSchema();
	String getDescription();
}
