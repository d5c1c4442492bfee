/*
 * Builds a Huffman tree over byte frequencies and derives a bit-string code for each byte value.
 * createHuffman counts all 256 byte values, merges nodes through a priority queue ordered by
 * BTreeNode's comparison, and returns the root. getHuffmanCode walks that tree and maps each
 * leaf's byte to its path. main reads the file named by the first argument and prints each byte
 * with its code and code length.
 */
package com.tencent.qqlivetv.isee.file.huffman;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

public class Huffman {

    public static void main(String[] args) {
        File f = new File(args[0]);
        byte[] bytes = convertFileToByte(f);
        if (bytes == null) {
            return;
        }
        BTreeNode root = createHuffman(bytes);
        Map<Byte, String> codes = getHuffmanCode(root);
        for (Map.Entry<Byte, String> entry : codes.entrySet()) {
            System.out.println(entry.getKey() + ":" + entry.getValue() + "," + entry.getValue().length());
        }
    }

    /**
     * Returns null when the file cannot be opened.
     */
    private static byte[] convertFileToByte(File f) {
        byte[] bb = null;
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                // Casting length to int limits this to files under 2 GB.
                int s = (int) f.length();
                bb = new byte[s];
                new DataInputStream(in).readFully(bb);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bb;
    }

    /**
     * Every one of the 256 byte values becomes a leaf, including those with count zero, so each
     * byte receives a code even if it never occurs.
     */
    public static BTreeNode createHuffman(byte[] bytes) {
        int COUNT = (Byte.MAX_VALUE - Byte.MIN_VALUE + 1);
        int[] nums = new int[COUNT];
        for (byte b : bytes) {
            // Subtracting Byte.MIN_VALUE shifts -128..127 to indexes 0..255; for example, byte 5
            // counts at index 133.
            nums[b - Byte.MIN_VALUE]++;
        }
        Queue<BTreeNode> q = new PriorityQueue<>();
        for (int i = 0; i < COUNT; i++) {
            q.add(new BTreeNode((byte) (i + Byte.MIN_VALUE), nums[i], null, null));
        }
        // Each pass removes two nodes and adds one, so 255 merges leave exactly one node, the
        // root. Internal nodes carry data 0, and only leaves hold meaningful bytes.
        for (int i = 0; i < COUNT - 1; i++) {
            BTreeNode p1 = q.poll();
            BTreeNode p2 = q.poll();
            q.add(new BTreeNode((byte) 0, p1.getWeight() + p2.getWeight(), p1, p2));
        }

        return q.poll();
    }

    /**
     * Left edges append "0" and right edges append "1"; only leaves are recorded. With 256 leaves
     * the root is never a leaf, so no byte gets an empty code.
     */
    private static void getHuffmanCode(Map<Byte, String> codes, BTreeNode root, String code) {
        boolean noLeft = root.getLeft() == null;
        boolean noRight = root.getRight() == null;
        if (noLeft && noRight) {
            codes.put(root.getData(), code);
        }

        if (root.getLeft() != null) {
            getHuffmanCode(codes, root.getLeft(), code + "0");
        }
        if (root.getRight() != null) {
            getHuffmanCode(codes, root.getRight(), code + "1");
        }
    }

    public static Map<Byte, String> getHuffmanCode(BTreeNode root) {
        Map<Byte, String> result = new HashMap<>();
        getHuffmanCode(result, root, "");

        return result;
    }
}
