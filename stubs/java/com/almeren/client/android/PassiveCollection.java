// Stand-in for the panel SDK's passive-collection switch (an outside SDK's internal): on unless turned off.
package com.almeren.client.android;

class PassiveCollection {
    static boolean enabled = true;
}
