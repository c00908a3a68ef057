/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.jalririx.tc.content.taa;

public class HibernateUtil {
}  // HibernateUtil
