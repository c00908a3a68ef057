/*
 * Checks that LimitRemover.transform strips a LIMIT clause built on the @_limit placeholder,
 * together with its offset part and the whitespace before LIMIT, while keeping any trailing
 * semicolon. The cases mirror the nullifier tests: LIMIT with OFFSET, limit only, the comma form,
 * nested subqueries, queries left unchanged and null input.
 */
package com.pribelor.analyzer.sqlite.test;

import com.pribelor.analyzer.sqlite.LimitRemover;

import junit.framework.TestCase;

public class TestLimitRemover extends TestCase
{
	public static final String SELECT_ALL_FROM_A = "select * from a";
	
	public void testLimitRemoval() {
		LimitRemover remover = LimitRemover.create();
		// The output must equal SELECT_ALL_FROM_A exactly, so no trailing space may remain where
		// the clause was.
		assertEquals("Limit and Offset Removal",
				     SELECT_ALL_FROM_A,
				     remover.transform("select * from a limit @_limit offset @_offset"));
		
		assertEquals("Limit and Offset Removal with spaces",
			     SELECT_ALL_FROM_A,
			     remover.transform("select * from a  limit @_limit  offset @_offset"));
		
		assertEquals("Limit and Offset Removal with spaces and semicolon",
			     SELECT_ALL_FROM_A + ";",
			     remover.transform("select * from a  limit @_limit  offset @_offset;"));
		
		// Clauses are removed inside the subquery too, which leaves its closing parenthesis
		// directly after the table name.
		assertEquals("Limit and Offset Removal nested",
					 "select * from a, (select * from b);",
					 remover.transform("select * from a, (select * from b limit @_limit offset @_offset) limit @_limit offset @_offset;"));
	}
	
	public void testLimitOnlyRemoval() {
		LimitRemover remover = LimitRemover.create();
		assertEquals("Limit Removal",
				     SELECT_ALL_FROM_A,
				     remover.transform("select * from a limit @_limit"));
		
		assertEquals("Limit Removal with spaces",
			     SELECT_ALL_FROM_A,
			     remover.transform("select * from a  limit @_limit"));
		
		// Extra spaces after LIMIT go with the placeholder, and only the semicolon survives.
		assertEquals("Limit Removal with more spaces",
			     SELECT_ALL_FROM_A + ";",
			     remover.transform("select * from a  limit   @_limit;"));
		
		assertEquals("Limit Removal, nested",
				 "select * from a, (select * from b);",
				 remover.transform("select * from a, (select * from b limit @_limit) limit @_limit;"));		
	}
	
	public void testLimitRemovalWithCommas()
	{
		LimitRemover remover = LimitRemover.create();
		// The comma form, with the offset first, is removed as a whole.
		assertEquals("Comma-based Limit and Offset Removal",
				     SELECT_ALL_FROM_A,
				     remover.transform("select * from a limit @_offset, @_limit"));
	
		assertEquals("Comma-based Limit and Offset Removal with spaces",
					 SELECT_ALL_FROM_A,
					 remover.transform("select * from a  limit @_offset , @_limit"));
 
		assertEquals("Comma-based Limit and Offset Removal, without spaces",
				     SELECT_ALL_FROM_A,
				     remover.transform("select * from a  limit @_offset,@_limit"));	
		
		assertEquals("Comma-based Limit and Offset Removal with spaces 2",
				     SELECT_ALL_FROM_A,
			     remover.transform("select * from a  limit @_offset ,@_limit"));
		assertEquals("Comma-based Limit and Offset Removal with many spaces",
				     SELECT_ALL_FROM_A,
			     remover.transform("select * from a  limit @_offset,     @_limit"));
		assertEquals("Comma-based Limit and Offset Removal with many spaces 2",
					 SELECT_ALL_FROM_A + ";",
				     remover.transform("select * from a  limit @_offset  , @_limit;"));
		
		// with the comma and offset, but with stuff in a subquery
		assertEquals("Comma-based Limit and Offset Removal, nested",
				 "select * from a, (select * from b);",
			     remover.transform("select * from a, (select * from b limit @_offset , @_limit) limit @_offset , @_limit;"));		
	}
	
	public void testLimitRemovalNop()
	{
		LimitRemover remover = LimitRemover.create();
		assertEquals("No-op 1",
				     "select * from a",
				     remover.transform("select * from a"));  
		assertEquals("No-op 2",
					 "create table foo",
					 remover.transform("create table foo"));
		assertEquals("No-op blank",
				     "",
			 		 remover.transform(""));  // make sure blank input returns blank output
		assertEquals("No-op 3",
				    "select * from a  limit 1  offset 2",
			        remover.transform("select * from a  limit 1  offset 2"));  // already has limit and a constant offset
		// The limit here is the constant 1, and the expected output keeps the whole clause even
		// though @_limit appears as the offset.
		assertEquals("No-op 4",
			    "select * from a  limit 1  offset @_limit",
				remover.transform("select * from a  limit 1  offset @_limit"));  // already has limit and a offset=limit		
	}
	
	public void testLimitRemovalNegative()
	{
		LimitRemover remover = LimitRemover.create();
		try {
			// Null input must raise an exception, and any Exception type passes.
			remover.transform(null);
			fail("Exception should have been thrown");
		} catch (Exception n) {
			; // expected case
		}
	}
}
