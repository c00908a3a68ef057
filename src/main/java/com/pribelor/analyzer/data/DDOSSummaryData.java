/*
 * Answers queries over a DDoS summary table whose columns are found by the header names Attack,
 * Interface, Packets and Octets. Every query scans all rows, looks up its column through the
 * inherited getPartialColumnIndex on each call, and reads names through getAttackName and
 * getInterfaceName. The name lists drop duplicates and keep first-seen order. The one-argument
 * packet and octet queries sum matching rows, and the two-argument forms return a single row's
 * value.
 */
package com.pribelor.analyzer.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DDOSSummaryData extends TitledSpreadsheetData
{
	public static final String DATATYPE = "ddosSummaryData";
	public static final String ATTACK_NAME_COLUMN = "Attack";
	public static final String INTERFACE_COLUMN = "Interface";
	public static final String PACKETS_COLUMN = "Packets";
	public static final String OCTETS_COLUMN = "Octets";
	public static final String TIME_COLUMN = "Time";


	public String getType()
	{
		return DATATYPE;
	}


	/**
	 * Returns the Interface cell behind a fixed prefix, so interfaceName arguments elsewhere must
	 * carry that same prefix; a null cell throws NullPointerException at toString.
	 */
	public String getInterfaceName(int rowIndex)
	{
		int columnIndex = getPartialColumnIndex(INTERFACE_COLUMN, null);
		return "Interace " + getValueAt(rowIndex, columnIndex).toString();
	}


	public String getAttackName(int rowIndex)
	{
		int columnIndex = getPartialColumnIndex(ATTACK_NAME_COLUMN, null);
		return getValueAt(rowIndex, columnIndex).toString();
	}


	/**
	 * The HashMap serves only as a seen-set. Example: rows on interfaces 1, 2, 1 give two prefixed
	 * entries, 1 then 2; an empty table gives an empty list.
	 */
	public List getInterfaceNames()
	{
		ArrayList retList = new ArrayList();
		HashMap checker = new HashMap();

		int rowCount = getRowCount();
		for (int index = 0; index < rowCount; index++)
		{
			String interfaceName = getInterfaceName(index);
			if (checker.get(interfaceName) == null)
			{
				checker.put(interfaceName, interfaceName);
				retList.add(interfaceName);
			}
		}
		return retList;
	}


	public List getAttackNames()
	{
		ArrayList retList = new ArrayList();
		HashMap checker = new HashMap();

		int rowCount = getRowCount();
		for (int index = 0; index < rowCount; index++)
		{
			String attackName = getAttackName(index);
			if (checker.get(attackName) == null)
			{
				checker.put(attackName, attackName);
				retList.add(attackName);
			}
		}
		return retList;
	}


	/**
	 * Keeps only rows whose prefixed interface label equals interfaceName exactly, so a bare
	 * interface value or a null matches nothing.
	 */
	public List getAttackNames(String interfaceName)
	{
		ArrayList retList = new ArrayList();
		HashMap checker = new HashMap();

		int rowCount = getRowCount();
		for (int index = 0; index < rowCount; index++)
		{
			String attackName = getAttackName(index);
			String interfaceValue = getInterfaceName(index);
			if (interfaceValue.equals(interfaceName))
			{
				if (checker.get(attackName) == null)
				{
					checker.put(attackName, attackName);
					retList.add(attackName);
				}
			}
		}

		return retList;
	}


	/**
	 * Adds the Packets cell of every row with this attack across all interfaces through
	 * NumberSummer; rows holding 10 and 5 packets give 15.
	 */
	public Number getPacketsForAttack(String attack)
	{
		NumberSummer summer = new NumberSummer();

		int columnIndex = getPartialColumnIndex(PACKETS_COLUMN, null);
		int rowCount = getRowCount();

		for (int index = 0; index < rowCount; index++)
		{
			String attackName = getAttackName(index);
			if (attackName.equals(attack))
			{
				Number number = getNumberValueAt(index, columnIndex);
				summer.add(number);
			}
		}
		return summer.get();
	}


	/**
	 * Starts from Integer 0 for no match and does not stop at the first hit, so when several rows
	 * match, the last one's value is returned rather than a sum: 10 then 5 gives 5.
	 */
	public Number getPacketsForAttack(String attack, String interfaceName)
	{
		Number retNumber = new Integer(0);

		int columnIndex = getPartialColumnIndex(PACKETS_COLUMN, null);
		int rowCount = getRowCount();
		for (int index = 0; index < rowCount; index++)
		{
			String attackName = getAttackName(index);
			String interfaceValue = getInterfaceName(index);
			if (attackName.equals(attack) && interfaceValue.equals(interfaceName))
			{
				retNumber = getNumberValueAt(index, columnIndex);
			}
		}
		return retNumber;
	}


	/**
	 * Same scan and sum as getPacketsForAttack(String), reading the Octets column instead.
	 */
	public Number getOctetsForAttack(String attack)
	{
		NumberSummer summer = new NumberSummer();

		int columnIndex = getPartialColumnIndex(OCTETS_COLUMN, null);
		int rowCount = getRowCount();

		for (int index = 0; index < rowCount; index++)
		{
			String attackName = getAttackName(index);
			if (attackName.equals(attack))
			{
				Number number = getNumberValueAt(index, columnIndex);
				summer.add(number);
			}
		}

		return summer.get();
	}


	/**
	 * Mirrors the two-argument packet lookup on Octets: 0 when no row matches, otherwise the last
	 * matching row's value.
	 */
	public Number getOctetsForAttack(String attack, String interfaceName)
	{
		Number retNumber = new Integer(0);

		int columnIndex = getPartialColumnIndex(OCTETS_COLUMN, null);
		int rowCount = getRowCount();
		for (int index = 0; index < rowCount; index++)
		{
			String attackName = getAttackName(index);
			String interfaceValue = getInterfaceName(index);
			if (attackName.equals(attack) && interfaceValue.equals(interfaceName))
			{
				retNumber = getNumberValueAt(index, columnIndex);
			}
		}
		return retNumber;
	}
}
