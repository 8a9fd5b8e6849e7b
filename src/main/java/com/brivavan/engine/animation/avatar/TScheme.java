/*
 * Holds one named scheme read from a stream: a module id per module, with -1 stored for each
 * module marked hidden.
 */
package com.brivavan.engine.animation.avatar;

import java.io.DataInputStream;
import java.io.IOException;

public class TScheme {

    public int[] schemes;
    private boolean[] visiable;
    public String name = "新方案";

    public void read(DataInputStream din, int moduleSize) throws IOException {
        name = din.readUTF();
        visiable = new boolean[moduleSize];
        schemes = new int[moduleSize];
        for (int i = 0; i < moduleSize; i++) {
            schemes[i] = din.readInt();
            visiable[i] = din.readBoolean();
            // -1 lets coverScheme skip the module.
            if (!visiable[i])
                schemes[i] = -1;
        }
    }
}
