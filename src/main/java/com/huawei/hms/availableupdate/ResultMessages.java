/*
 * Maps numeric result codes from the update flow to message strings. Codes 1000, 2000, 2100, 2101,
 * 1201 to 1203 and 2201 to 2204 each get a fixed string. Any other code gets a shared prefix with
 * the number appended.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H1e40f260;

public final class ResultMessages {

    public static String getResultMessage(int i) {
        if (i == 1000) {
            return H1e40f260._se_v1("").intern();
        } else if (i == 2000) {
            return H1e40f260._se_v1("").intern();
        } else if (i == 2100) {
            return H1e40f260._se_v1("").intern();
        } else if (i != 2101) {
            switch (i) {
                case 1201:
                    return H1e40f260._se_v1("").intern();
                case 1202:
                    return H1e40f260._se_v1("").intern();
                case 1203:
                    return H1e40f260._se_v1("").intern();
                default:
                    switch (i) {
                        case 2201:
                            return H1e40f260._se_v1("").intern();
                        case 2202:
                            return H1e40f260._se_v1("").intern();
                        case 2203:
                            return H1e40f260._se_v1("").intern();
                        case 2204:
                            return H1e40f260._se_v1("").intern();
                        default:
                            // Unknown codes keep their value in the text: 42 yields the prefix
                            // followed by 42.
                            return H1e40f260._se_v1("").intern() + i;
                    }
            }
        } else {
            return H1e40f260._se_v1("").intern();
        }
    }
}
