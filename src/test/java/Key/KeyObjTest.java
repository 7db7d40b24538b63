/*
 * Checks how KeyObj turns native status codes into its own results, using a subclass whose UniKey
 * override returns a chosen status instead of reaching a device.
 */
package Key;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyObjTest {

    // Feeds translateResult one native status instead of the device's.
    static class FedKeyObj extends KeyObj {
        int status;

        @Override
        public int UniKey(short mode, short[] Serial, int[] soc, int[] sub, short[] Exp,
                          short[] Mod, short[] API_Progress, short[] ProductType, byte[] KDF) {
            return status;
        }

        /**
         * status is set before callMode4 so that the override returns it.
         */
        int translate(int fed) {
            status = fed;
            return callMode4(new short[1]);
        }
    }

    @Test
    public void callModeThroughStandInAnswersNoKey() {
        // A KeyObj without the override also yields 200, the same code that status 3 maps to.
        assertEquals(200, new KeyObj().callMode1(new short[1], new int[1], new int[1]));
    }

    @Test
    public void translateResultMapsStatuses() {
        FedKeyObj key = new FedKeyObj();
        assertEquals(200, key.translate(3));
        assertEquals(201, key.translate(4));
        assertEquals(280, key.translate(25));
        assertEquals(236, key.translate(41));
        // Status 40 comes back unchanged.
        assertEquals(40, key.translate(40));
    }
}
