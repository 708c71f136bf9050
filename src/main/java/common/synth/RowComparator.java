/*
 * Orders Node objects by ascending row number and returns the difference of the rows, so rows 3
 * and 7 give -4; a null argument makes the pair compare as equal.
 */
package common.synth;

// Sorts Nodes on row number
public final class RowComparator
    implements java.util.Comparator
{
    @Override
	public final boolean equals(Object ob)
    {
        if (ob instanceof RowComparator)
            return true;

        return false;
    }

    @Override
	public final int compare(Object ob1, Object ob2)
    {
        Node p1 = (Node) ob1;
        Node p2 = (Node) ob2;
        if (p1 == null || p2 == null)
            return 0;
        return p1.getRow() - p2.getRow();
    }
}
