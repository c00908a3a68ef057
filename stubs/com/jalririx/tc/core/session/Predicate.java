// Stand-in for the test center client API's wait condition (com.jalririx.tc.core.session.Predicate).
package com.jalririx.tc.core.session;

public interface Predicate {
	boolean evaluate(Object o);
}
