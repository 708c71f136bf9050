/*
 * Orders Node objects by ascending sort key and returns the difference of the keys, so keys 10 and
 * 4 give 6; every SortKeyComparator equals every other one.
 */
package common.synth;

// Sorts Nodes on sort key
public final class SortKeyComparator
    implements java.util.Comparator
{
    @Override
	public final boolean equals(Object ob)
    {
        if (ob instanceof SortKeyComparator)
            return true;

        return false;
    }

    @Override
	public final int compare(Object ob1, Object ob2)
    {
        Node p1 = (Node) ob1;
        Node p2 = (Node) ob2;
        return p1.getSortKey() - p2.getSortKey();
    }
}
