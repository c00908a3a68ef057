package com.jalririx.tc.ui.dynamicresultview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This model represents the Configuration Tree nodes for Dynamic 
 * Result View in Mining Dialog
 */
public class ConfigTreeModel extends SelectionTreeModel
{
    /**
     * Holds every node this model adds, mapped to its tree path; lookUpNodeinMap searches only
     * these nodes.
     */
    private transient Map<DRVSelectionTreeNode, String> mapNodeToPath = new HashMap<DRVSelectionTreeNode, String>();

    /**
     * Constructor
     * 
     * @param drvData
     * @param selectionTreeRoot
     */
    public ConfigTreeModel(DRVDataResource drvData, DRVSelectionTreeNode selectionTreeRoot)
    {
        super(drvData, selectionTreeRoot, null);
        // When the source is empty, nothing is added below the selection tree root.
        if(this.drvData.isbIsSourceEmpty() != true)
        {
            initTree();
        }
    }

    /**
     * Builds the tree below the selection tree root.
     */
    private void initTree()
    {
        // buildTree never reads its sourceObject argument, so null is fine.
        buildTree(selectionTreeRoot, null);
    }

    /**
     * @param rootNode
     * @param sourceObject
     */
    protected void buildTree(DRVSelectionTreeNode rootNode, String sourceObject)
    {
        // The two lists are parallel: display name i is placed in the tree, and property i becomes
        // the effective property name of the nodes created for it.
        List<String> configTreeProperties = drvData.getConfigTreeProperties();
        List<String> displayNames = drvData.getConfigTreePropertiesDisplayNames();

        if(configTreeProperties != null && displayNames != null)
        {
            /* For every effective property name */
            for(int i = 0; i < displayNames.size(); i++)
            {
                DRVSelectionTreeNode childNode = null;
                String property = displayNames.get(i);
                List<String> tokenizedParams = getTokenizedValues(property);

                boolean parentMatch = false;
                boolean dsParentMatch = false;

                /* For every token in the effective property name */
                for(int j = 0; j < tokenizedParams.size(); j++)
                {
                    String item = tokenizedParams.get(j);
                    if(j == 0)
                    {
                        // A top-level node whose name already exists under the root is reused, so
                        // properties that share a first token share one branch.
                        int index = lookUpNodeinMap(item, rootNode);
                        if(index == -1)
                        {
                            childNode = addChildToTree(rootNode, item, "ChildNode");
                            mapNodeToPath.put(childNode, item);
                            childNode.setEffectivePropertyName(configTreeProperties.get(i));
                        }
                        else
                        {
                            childNode = (DRVSelectionTreeNode) getChild(rootNode, index);
                        }
                        // Filter matching ignores case. parentMatch remembers whether the
                        // top-level name matched, so that matching leaves below it are still
                        // shown.
                        if(item.toLowerCase().contains(nodeFilter.toLowerCase()))
                        {
                            parentMatch = true;
                        }
                        else
                        {
                            parentMatch = false;
                        }
                    }
                    else
                    {
                        int index = lookUpNodeinMap(item, childNode);
                        String path = "";
                        if(index == -1)
                        {
                            // The last token is the leaf. It is added only when the filter is
                            // empty, an ancestor matched, or the leaf itself matches.
                            if(j == tokenizedParams.size() - 1)
                            {
                                path = property;

                                if(parentMatch == true || dsParentMatch == true
                                        || "".equals(nodeFilter)
                                        || item.toLowerCase().contains(nodeFilter.toLowerCase()))

                                {
                                    childNode = addChildToTree(childNode, item, "LeafNode");
                                }
                                else
                                {
                                    continue;
                                }

                            }
                            else
                            {
                                /* For getting the tree path to map with checkbox widget */
                                for(int k = 0; k <= j; k++)
                                {
                                    // For a group node, the path joins tokens 0 to j with dots;
                                    // for example, tokens [A, B, C] at j = 1 give "A.B".
                                    if(k == 0)
                                    {
                                        path = tokenizedParams.get(k);
                                    }
                                    else
                                    {
                                        path = path + "." + tokenizedParams.get(k);
                                    }
                                }
                                childNode = addChildToTree(childNode, item, "GroupNode");
                                // dsParentMatch follows the most recent group, so a leaf under a
                                // matching group is shown even when the leaf's own name does not
                                // match.
                                if(item.toLowerCase().contains(nodeFilter.toLowerCase()))
                                {
                                    dsParentMatch = true;
                                }
                                else
                                {
                                    dsParentMatch = false;
                                }
                            }
                            mapNodeToPath.put(childNode, path);
                            childNode.setEffectivePropertyName(configTreeProperties.get(i));
                        }
                        else
                        {
                            // An existing group is reused, but its match state is still recomputed
                            // for the leaves below it.
                            childNode = (DRVSelectionTreeNode) getChild(childNode, index);

                            if(item.toLowerCase().contains(nodeFilter.toLowerCase()))
                            {
                                dsParentMatch = true;
                            }
                            else
                            {
                                dsParentMatch = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits a property display name into the tree levels it is shown under.
     * 
     * @param property
     * @return the list of tree levels
     */
    private List<String> getTokenizedValues(String property)
    {
        List<String> tokenizedValues = new ArrayList<String>();
        String delimiter = "";
        String propertyToBeBroken = "";
        // Example with a colon: "A.StreamBlock.B:C.D.E" gives [A, B, C, E]. StreamBlock is
        // dropped, and only the text after the last dot of "D.E" is kept.
        if(property.contains(":"))
        {
            delimiter = ":";
            // StringTokenizer drops empty tokens, so "A::B" splits like "A:B". Any parts after the
            // second colon-separated part are ignored.
            StringTokenizer stringTokenizer = new StringTokenizer(property, delimiter);
            List<String> tempValues = new ArrayList<String>();
            while(stringTokenizer.hasMoreTokens())
            {
                String s = stringTokenizer.nextToken();
                tempValues.add(s);
            }
            delimiter = ".";
            /* To tokenize the first branch in the result */
            propertyToBeBroken = tempValues.get(0);
            stringTokenizer = new StringTokenizer(propertyToBeBroken, delimiter);
            /* Broken the tokens and adding to the list */
            while(stringTokenizer.hasMoreTokens())
            {
                String s = stringTokenizer.nextToken();
                /* As tokens Streamblock or FrameConfig doesnt make any sense so skipping it */
                if((s.equals("StreamBlock")) == true
                        || (s.equals("FrameConfig")) == true)
                {
                    continue;
                }
                else
                {
                    tokenizedValues.add(s);
                }

            }
            /*
             * tokenize the branch param1(FrameConfig and others)
             * and param2( Rate, PortNo, RelativeActiveTime).
             * Considering only rate for the time being
             */
            propertyToBeBroken = tempValues.get(1);
            // The part after the colon must contain a dot; with indexOf returning -1, the
            // substring call throws StringIndexOutOfBoundsException.
            int periodIndex = propertyToBeBroken.indexOf(".");
            /* Getting whether its FrameConfig,InstrumentView etc params first */
            String first = propertyToBeBroken.substring(0, periodIndex);
            tokenizedValues.add(first);
            /* Getting the second param which is mostly Rate ,PeakLoad etc params */
            String last = propertyToBeBroken.substring(periodIndex + 1, propertyToBeBroken.length());
            /* This check is incase to handle NumFrames etc */
            if(last.contains("."))
            {
                // Only what follows the first dot of last is kept, so "D.E" becomes "E", while
                // "D.E.F" becomes "E.F".
                last = last.substring(last.indexOf(".") + 1, last.length());
                tokenizedValues.add(last);
            }
            else
            {
                tokenizedValues.add(last);
            }
        }
        else
        {
            // Without a colon, the name is split on ";" instead. For example,
            // "StreamBlock;FrameConfig;Rate" gives [Rate].
            delimiter = ";";
            /*
             * TODO - any other level other than these two root nodes
             * StreamBlock and FrameConfig is not floated.
             * Hence currently handling this way.No totalitems and
             * totalpages in the tree
             */
            StringTokenizer stringTokenizer = new StringTokenizer(property, delimiter);
            while(stringTokenizer.hasMoreTokens())
            {
                String s = stringTokenizer.nextToken();
                if(s.equals("FrameConfig"))
                {
                    // FrameConfig is never added. It removes the first StreamBlock already
                    // collected, if there is one.
                    tokenizedValues.remove("StreamBlock");
                }
                else
                {
                    tokenizedValues.add(s);
                }
            }
        }
        return tokenizedValues;
    }

    /**
     * Finds the index of the child of the given node whose name is str.
     * 
     * @param str
     * @param node
     * @return the child index, or -1 if there is no such child
     */
    private int lookUpNodeinMap(String str, DRVSelectionTreeNode node)
    {
        int index = -1;
        Set<DRVSelectionTreeNode> keys = mapNodeToPath.keySet();
        List<DRVSelectionTreeNode> keyList = new ArrayList<DRVSelectionTreeNode>();
        for(DRVSelectionTreeNode key : keys)
        {
            keyList.add(key);
        }
        for(int j = 0; j < keyList.size(); j++)
        {
            // Nodes are matched by their toString against str, across all mapped nodes.
            // getIndexOfChild then accepts only a direct child of node, so equal names under
            // different parents stay separate.
            if(str.equals(keyList.get(j).toString()))
            {
                DRVSelectionTreeNode cNode = keyList.get(j);
                if(cNode != null)
                {
                    index = getIndexOfChild(node, cNode);
                    if(index != -1)
                    {
                        // The first matching child wins; -1 is returned when node has no mapped
                        // child with that name.
                        return index;
                    }
                }
            }
        }
        return index;
    }

}
