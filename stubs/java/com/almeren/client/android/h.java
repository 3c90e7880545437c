// Stand-in for the panel SDK's passive-collection switch (an outside SDK's internal, under the short name its callers use): on unless turned off.
package com.almeren.client.android;

class h {
    static boolean H = true;
}
