/*
 * Keeps one process-wide map from a result node to the template names added for it, with every
 * read and write synchronized on the map. Names are appended per node, and the first one added is
 * the one reported.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.EotResultNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TemplateNodeDataStore {
	
	/**
	 * Keys are matched by EotResultNode's equals and hashCode, as in any HashMap.
	 */
	private static Map<EotResultNode, ArrayList<String>> mapTempNameEotNode = new HashMap<EotResultNode, ArrayList<String>>();
	
	/**
	 * True once any name has been added for the node, since adding always creates the list
	 * together with its first entry.
	 */
	public static boolean applyDifferentTemplate(EotResultNode mNode)
	{
		synchronized (mapTempNameEotNode) {
			if(mapTempNameEotNode.containsKey(mNode))
			{
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Get additional Template Name 
	 */
	public static String getAdditionalTemplateForNode(EotResultNode mNode)
	{
		synchronized (mapTempNameEotNode) {
			// Returns the earliest name added, even after later ones, and an empty string when the
			// node has none.
			if(mapTempNameEotNode.containsKey(mNode) && !mapTempNameEotNode.get(mNode).isEmpty())
			{
				return mapTempNameEotNode.get(mNode).get(0);
			}
			return "";
		}
		
	}
	
	/**
	 * Set user template name for evaluation node
	 */
	public static void setAdditionalTemplateForNode(EotResultNode mNode, String strTempName)
	{
		synchronized (mapTempNameEotNode) {
			// Duplicates are kept, and a new node gets a list created before the first name is
			// appended.
			if(mapTempNameEotNode.containsKey(mNode))
			{	
				mapTempNameEotNode.get(mNode).add(strTempName);
			}
			else
			{
				mapTempNameEotNode.put(mNode, new ArrayList<String>());
				mapTempNameEotNode.get(mNode).add(strTempName);
			}
		}
	}
	
	/**
	 * Looks up the first user template name for the evaluation node; nothing is removed.
	 */
	public static void removeAdditionalTemplateForNode(EotResultNode mNode, String strTempName)
	{
		synchronized (mapTempNameEotNode) {
			if(mapTempNameEotNode.containsKey(mNode) && !mapTempNameEotNode.get(mNode).isEmpty())
			{
				mapTempNameEotNode.get(mNode).get(0);
			}
		}
	}

}
