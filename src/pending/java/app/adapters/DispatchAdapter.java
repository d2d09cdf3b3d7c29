/*
 * Stands in for several callback interfaces at once. The constructor stores an integer kind and a
 * target; each interface method casts the target to the type it needs and forwards to a fixed
 * routine, and it switches on kind only where one method serves several routines. Methods a, b, g
 * and value ignore kind. Each kind must be paired with a target of the matching type, or the cast
 * throws a ClassCastException. A kind that a switch does not list takes that switch's default
 * branch.
 */
package app.adapters;

import android.view.InputDevice;

import ads.bootstrap.e3_2;
import ads.bootstrap.q_2;

import com.veltavo.adtech.core.coordinator.observables.BuildCoordinatorBrainKt;
import com.veltavo.adtech.nielsen.dcr.module.BuildNielsenPayloadObservableKt;
import com.veltavo.adtech.permutive.module.BuildPermutiveEventObservableKt;
import com.veltavo.adtech.sdk.compat.AdTechCompatPlugin;
import com.veltavo.adtech.sdk.compat.rangesignaling.ObserveCompatRangeChangesKt;
import com.veltavo.adtech.sdk.comscore.plugin.BuildComscoreEventObservableKt;
import com.veltavo.adtech.verizon.ping.module.PingModule;
import com.ralranex.player.overlay.beam.upnext.UpNextOverlayViewModel;
import com.ralranex.player.plugins.beam.progressreporter.ProgressReportingPlugin;

import r4.e_2;

public final class DispatchAdapter implements
        v3.p_2.a_2,
        e3_2.e_2,
        xu.o_2,
        xu.c_2,
        xu.p_2,
        r0.i,
        e_2.d_2,
        y8.b_2 {
    public final int kind;
    public final Object target;

    public DispatchAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final long a(long j) {
        r4.u metadata = (r4.u)this.target;
        // Scales j by metadata.e per million, then passes the result with bounds 0 and metadata.j
        // - 1 to v3.g0_2.j. For example, j = 2000000 and e = 8000 give 16000.
        return v3.g0_2.j(j * metadata.e / 1000000L, 0L, metadata.j - 1L);
    }

    @Override
    public final Object apply_2(Object value) {
        // Kinds 7, 5 and 3 each select their own mapper; every other kind casts target to gc.a_2
        // for applyWindowSource.
        switch (this.kind) {
            case 7: {
                return PingModule.applyStartTimeMapper((as.a_2)this.target, value);
            }
            case 5: {
                return AdTechCompatPlugin.mapToTimedMetadataList((com.veltavo.adtech.nielsen.dcr.repository.LambdaDispatcher)this.target, value);
            }
            case 3: {
                return BuildCoordinatorBrainKt.applyMapperToObservable((as.a_2)this.target, value);
            }
            default: {
                return BuildPermutiveEventObservableKt.applyWindowSource((gc.a_2)this.target, value);
            }
        }
    }

    @Override
    public final Object b(b6.g0_2 session, q_2.d_2 info, int index) {
        s3.q_2 mediaItem = (s3.q_2)this.target;
        return session.l(info, tk.y_2.G(mediaItem));
    }

    @Override
    public final double g(double value) {
        r0.p_2 params = (r0.p_2)this.target;

        double scale = params.b;
        double offset = params.c;
        double slope = params.d;
        double threshold = params.e;
        double exponent = params.a;

        // A two-piece curve. At or above threshold times slope, the value is raised to 1/exponent,
        // offset is subtracted and the result is divided by scale; below that cutoff, the value is
        // only divided by slope. With exponent 2, scale 1, offset 0, slope 4 and threshold 0.25,
        // the cutoff is 1, so 4 maps to 2 and 0.5 maps to 0.125.
        if (value >= threshold * slope) {
            value = (Math.pow(value, 1.0 / exponent) - offset) / scale;
        } else {
            value /= slope;
        }

        return value;
    }

    @Override
    public final void invoke(Object listener) {

        // Kind 0 reports a media metadata change; any other kind reports a player release, with
        // target as the event time.
        switch (this.kind) {
            default: {
                b4.b_2.a_2 eventTime = (b4.b_2.a_2)this.target;
                ((b4.b_2)listener).onPlayerReleased(eventTime);
                return;
            }
            case 0: {
                s3.s_2 metadata = (s3.s_2)this.target;
                ((s3.z_2.c_2)listener).onMediaMetadataChanged(metadata);
                return;
            }
        }

    }

    @Override
    public final boolean test(Object value) {
        // Kinds 9 and 8 pick their own filters; all other kinds use testPredicate.
        switch (this.kind) {
            default: {
                as.a_2 function = (as.a_2)this.target;
                boolean result = ObserveCompatRangeChangesKt.testPredicate(function, value);
                return result;
            }
            case 9: {
                as.a_2 function = (as.a_2)this.target;
                boolean result = ProgressReportingPlugin.isNotSkipped(function, value);
                return result;
            }
            case 8: {
                com.veltavo.adtech.sdk.ad.ui.viewmodel.ViewModelFunctionAdapter adapter = (com.veltavo.adtech.sdk.ad.ui.viewmodel.ViewModelFunctionAdapter)this.target;
                boolean result = UpNextOverlayViewModel.filterVideoAboutToEndEvent(adapter, value);
                return result;
            }
        }
    }

    /**
     * Casting target to y8.d_2 and calling getClass throws a NullPointerException when target is
     * null; the target is not used otherwise. The method then appends "name,vendorId;" for each
     * input device.
     */
    @Override
    public final Object value() {
        ((y8.d_2)this.target).getClass();

        StringBuilder builder = new StringBuilder();
        int[] deviceIds = InputDevice.getDeviceIds();
        if (deviceIds.length > 0)
        {
            int count = deviceIds.length;
            for (int index = 0; index < count; index++)
            {
                InputDevice device = InputDevice.getDevice(deviceIds[index]);

                String name = device.getName();
                int vendorId = device.getVendorId();

                builder.append(name + "," + vendorId + ";");
            }

            // The count is prefixed and then cut off at the first '#', which leaves exactly the
            // built string, because digits contain no '#'. For example, two devices give
            // "pad,1;kbd,2;".
            String joined = deviceIds.length + "#" + builder.toString();
            String devices = joined.substring(joined.indexOf("#") + 1);
            return ij.f_2.d(devices);
        }

        // When there are no input devices, the method returns the empty string without calling
        // ij.f_2.d.
        return "";
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Kind 4 uses the section payload function; every other kind uses the ad-break function.
        switch (this.kind) {
            case 4: {
                return BuildNielsenPayloadObservableKt.applyObservableFunction((com.veltavo.adtech.nielsen.dcr.module.NielsenSectionPayloadFunction)this.target, first, second);
            }
            default: {
                return BuildComscoreEventObservableKt.applyAdMetadataPair((com.veltavo.adtech.sdk.comscore.plugin.AdBreakEventFunction)this.target, first, second);
            }
        }
    }

}
