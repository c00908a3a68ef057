/*
 * Checks that LimitNullifier.transform replaces the @_limit placeholder with -1 and @_offset with
 * 0 wherever they appear. Surrounding spacing, semicolons and other text must stay as they were.
 * Cases cover LIMIT with OFFSET, limit only, the comma form, nested subqueries, inputs without
 * placeholders and null input. In SQLite a negative limit means no upper bound, so the transformed
 * queries return every row from offset 0.
 */
package com.pribelor.analyzer.sqlite.test;

import com.pribelor.analyzer.sqlite.LimitNullifier;

import junit.framework.TestCase;

public class TestLimitNullifier extends TestCase
{
	public void testLimitNullification() {
		LimitNullifier nullifier = LimitNullifier.create();
		assertEquals("Limit and Offset Replacement",
					 "select * from a limit -1 offset 0",
				     nullifier.transform("select * from a limit @_limit offset @_offset"));
		
		// with a space
		assertEquals("Limit and Offset Replacement with a space",
				 "select * from a  limit -1  offset 0",
			     nullifier.transform("select * from a  limit @_limit  offset @_offset"));
		
		// with a semicolon
		assertEquals("Limit and Offset Replacement with a semicolon",
				 "select * from a  limit -1  offset 0;",
			     nullifier.transform("select * from a  limit @_limit  offset @_offset;"));
		
		// Every occurrence is replaced, in the subquery and the outer query alike.
		assertEquals("Limit and Offset Replacement in nested query",
				 "select * from a, (select * from b limit -1 offset 0) limit -1 offset 0;",
			     nullifier.transform("select * from a, (select * from b limit @_limit offset @_offset) limit @_limit offset @_offset;"));
		
		// Replacement follows the placeholder token rather than its position, so @_limit written
		// after OFFSET still becomes -1.
		assertEquals("Offset Only Replacement",
				 "select * from a  limit 1  offset -1",
			     nullifier.transform("select * from a  limit 1  offset @_limit"));
	}
	
	public void testLimitOnlyNullification() {
		LimitNullifier nullifier = LimitNullifier.create();
		assertEquals("No Offset",
					 "select * from a limit -1",
				     nullifier.transform("select * from a limit @_limit"));
		
		// with a space
		assertEquals("No Offset with space",
				 "select * from a  limit -1",
			     nullifier.transform("select * from a  limit @_limit"));
		
		// with more than one space
		assertEquals("No Offset with more space",
				 "select * from a  limit   -1;",
			     nullifier.transform("select * from a  limit   @_limit;"));
		
		assertEquals("No Offset, nested",
				 "select * from a, (select * from b limit -1) limit -1;",
			     nullifier.transform("select * from a, (select * from b limit @_limit) limit @_limit;"));
	}
	
	public void testLimitNullificationWithCommas()
	{
		LimitNullifier nullifier = LimitNullifier.create();
		// In the comma form the first value is the offset and the second is the count, so
		// @_offset, @_limit becomes 0, -1.
		assertEquals("Limit and Offset with Commas",
				     "select * from a limit 0, -1",
			 	     nullifier.transform("select * from a limit @_offset, @_limit"));
	
		assertEquals("Limit and Offset with Commas and Space",
					 "select * from a  limit 0 , -1",
				     nullifier.transform("select * from a  limit @_offset , @_limit"));
 
		assertEquals("Limit and Offset with Commas, no space",
				 "select * from a  limit 0,-1",
			     nullifier.transform("select * from a  limit @_offset,@_limit"));	
		
		assertEquals("Limit and Offset with Commas and Spaces",
				 "select * from a  limit 0 ,-1",
			     nullifier.transform("select * from a  limit @_offset ,@_limit"));
		// Whitespace around the comma is kept exactly, here five spaces.
		assertEquals("Limit and Offset with Commas and many Spaces",
				 "select * from a  limit 0,     -1",
			     nullifier.transform("select * from a  limit @_offset,     @_limit"));
		assertEquals("Limit and Offset with Commas and mixed spaces",
				 "select * from a  limit 0  , -1;",
			     nullifier.transform("select * from a  limit @_offset  , @_limit;"));
		
		// with the comma and offset, but with stuff in a subquery
		assertEquals("Limit and Offset with Commas, nested",
				 "select * from a, (select * from b limit 0 , -1) limit 0 , -1;",
			     nullifier.transform("select * from a, (select * from b limit @_offset , @_limit) limit @_offset , @_limit;"));		
	}
	
	public void testLimitNullificationNop()
	{
		LimitNullifier nullifier = LimitNullifier.create();
		assertEquals("No-op 1",
				     "select * from a",
				     nullifier.transform("select * from a"));  
		assertEquals("No-op 2",
					 "create table foo",
					 nullifier.transform("create table foo"));
		// Blank input comes back blank.
		assertEquals("No-op blank",
					 "",
					 nullifier.transform(""));
		// A constant limit and offset are left alone.
		assertEquals("No-op 3",
					 "select * from a  limit 1  offset 2",
					 nullifier.transform("select * from a  limit 1  offset 2"));
	}
	
	public void testLimitNullificationNegative()
	{
		LimitNullifier nullifier = LimitNullifier.create();
		try {
			// Null input must raise an exception, and any Exception type passes.
			nullifier.transform(null);
			fail("Exception should have been thrown");
		} catch (Exception n) {
			; // expected case
		}
	}
}
