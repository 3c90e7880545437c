// Stand-in for the panel SDK's settings (an outside SDK's internal): only the logging switch its built parts read.
package com.almeren.client.android;

class Config {
    static boolean enabled = false;
}
