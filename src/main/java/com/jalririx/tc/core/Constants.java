package com.jalririx.tc.core;

/**
 * Shared constants of the TC core. The panels and table models that implement it use none of its
 * values yet.
 */
public interface Constants {
}
