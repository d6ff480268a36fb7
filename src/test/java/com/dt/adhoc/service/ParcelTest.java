/*
 * Checks that the service's Parcelable structs and AMessage survive being written to a Parcel and
 * read back. roundTrip writes a value, rewinds the parcel and rebuilds the value with the given
 * Creator. Results are mostly compared by their toString text. ClusterInfo needs its own
 * comparison: identity hashes are stripped from its text, and its gateways are compared field by
 * field.
 */
package com.dt.adhoc.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.dt.adhoc.platform.AMessage;
import com.dt.adhoc.service.struct.ClusterInfo;
import com.dt.adhoc.service.struct.FhFreqInfo;
import com.dt.adhoc.service.struct.LinkStatusInd;
import com.dt.adhoc.service.struct.PttStatusInd;
import com.dt.adhoc.service.struct.RouteItem;
import com.dt.adhoc.service.struct.RouterInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    private static <T> T roundTrip(Parcelable in, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            in.writeToParcel(parcel, 0);
            // Rewinds to the start. Without this the creator would begin reading after the data
            // just written.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // Recycling in finally returns the parcel to the pool even when createFromParcel
            // throws.
            parcel.recycle();
        }
    }

    /**
     * The counts match the data: memNum 3 equals the clusterMemID length, and gateNum 2 equals the
     * two gateways added.
     */
    private static ClusterInfo cluster() {
        ClusterInfo info = new ClusterInfo();
        info.clusterId = 4;
        info.sn = 9;
        info.liveCounter = 30;
        info.memNum = 3;
        info.clusterMemID = new int[] {1, 2, 3};
        info.gatewayInfos.add(new ClusterInfo.GatewayInfo(3, 2));
        info.gatewayInfos.add(new ClusterInfo.GatewayInfo(1, 5));
        info.gateNum = 2;
        return info;
    }

    private static void assertClusterEquals(ClusterInfo expected, ClusterInfo actual) {
        // Strips every "@" plus word characters, as a default toString of an array or nested
        // object gives: "[I@6d06d69c" becomes "[I". Two equal clusters then print the same text
        // even though their objects differ.
        assertEquals(expected.toString().replaceAll("@\\w+", ""), actual.toString().replaceAll("@\\w+", ""));
        for (int i = 0; i < expected.gateNum; i++) {
            assertEquals(expected.gatewayInfos.get(i).gateWayId, actual.gatewayInfos.get(i).gateWayId);
            assertEquals(expected.gatewayInfos.get(i).neighbourClusterID, actual.gatewayInfos.get(i).neighbourClusterID);
        }
    }

    @Test
    public void structsComeBackEqual() {
        assertClusterEquals(cluster(), roundTrip(cluster(), ClusterInfo.CREATOR));

        FhFreqInfo freq = new FhFreqInfo(3, 1, new Integer[] {1420000, 1425000, 1430000});
        assertEquals(freq.toString(), roundTrip(freq, FhFreqInfo.CREATOR).toString());

        RouterInfo router = new RouterInfo(new ArrayList<RouteItem>(Arrays.asList(new RouteItem(2, 1, 2), new RouteItem(3, 2, 2))));
        assertEquals(router.toString(), roundTrip(router, RouterInfo.CREATOR).toString());

        LinkStatusInd link = new LinkStatusInd(8, 1, 5);
        assertEquals(link.toString(), roundTrip(link, LinkStatusInd.CREATOR).toString());

        PttStatusInd ptt = new PttStatusInd(1, "239.0.0.9");
        assertEquals(ptt.toString(), roundTrip(ptt, PttStatusInd.CREATOR).toString());
        // A null groupIp must come back as null, not as some other value.
        assertNull(roundTrip(new PttStatusInd(0, null), PttStatusInd.CREATOR).groupIp);
    }

    @Test
    public void messageCarriesEachKindOfResult() {
        ArrayList<ClusterInfo> topo = new ArrayList<ClusterInfo>(Arrays.asList(cluster()));
        // The values cover a String, a Long, an Integer, null and each struct, so every kind of
        // result a message can carry is written once.
        Object[] objs = {"V1.0.0", 1765843200000L, 7, null, new FhFreqInfo(1, 0, new Integer[] {5}),
            new RouterInfo(new ArrayList<RouteItem>(Arrays.asList(new RouteItem(2, 1, 2)))),
            new LinkStatusInd(9, 0, 2), new PttStatusInd(0, "239.0.0.9")};
        for (Object obj : objs) {
            // Written as ATCallbackClientMsg and read with AMessage.CREATOR, so the subclass must
            // write the layout that AMessage reads.
            AMessage out = roundTrip(new ATCallbackClientMsg(12, "GET_X", obj), AMessage.CREATOR);
            assertEquals(12, out.getMsgid());
            assertEquals("GET_X", out.getDescription());
            assertEquals(String.valueOf(obj), String.valueOf(out.getObj()));
            // Equal text is not enough: the class must also match, so a value that comes back as
            // another type with the same string form fails here.
            assertEquals(obj == null ? null : obj.getClass(), out.getObj() == null ? null : out.getObj().getClass());
        }
        // A list result is checked on its own: it comes back as a List whose first element is
        // compared as a cluster.
        List<?> list = (List<?>) roundTrip(new AMessage(16, "GET_TOPOINFO", topo), AMessage.CREATOR).getObj();
        assertClusterEquals(cluster(), (ClusterInfo) list.get(0));
        // The member IDs are compared directly, because stripping the "@" hash hides the array's
        // contents from the text comparison.
        assertArrayEquals(new int[] {1, 2, 3}, ((ClusterInfo) list.get(0)).clusterMemID);
    }
}
