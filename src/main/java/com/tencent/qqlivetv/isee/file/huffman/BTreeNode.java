package com.tencent.qqlivetv.isee.file.huffman;

/**
 * Node of the Huffman tree: a byte value with its weight; nodes order by weight, lightest first.
 */
public class BTreeNode implements Comparable<BTreeNode> {

    private final byte mData;
    private final int mWeight;
    private final BTreeNode mLeft;
    private final BTreeNode mRight;

    public BTreeNode(byte data, int weight, BTreeNode left, BTreeNode right) {
        mData = data;
        mWeight = weight;
        mLeft = left;
        mRight = right;
    }

    public byte getData() {
        return mData;
    }

    public int getWeight() {
        return mWeight;
    }

    public BTreeNode getLeft() {
        return mLeft;
    }

    public BTreeNode getRight() {
        return mRight;
    }

    /**
     * Only the weight is compared; data and children are ignored. Nodes of equal weight compare as
     * 0, so their relative order depends on the collection that sorts them.
     */
    @Override
    public int compareTo(BTreeNode other) {
        // Integer.compare cannot overflow. Subtracting the weights could: for example, MAX_VALUE
        // minus -1 wraps negative.
        return Integer.compare(mWeight, other.mWeight);
    }
}
