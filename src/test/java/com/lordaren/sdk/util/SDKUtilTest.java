/*
 * Checks that SDKUtil.getCandidates returns the candidates' drawable ids with the best fit for the
 * requested width first.
 */
package com.lordaren.sdk.util;

import android.app.Application;

import com.pelderen.livewallpapers.structs.ImageCandidate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import theme.goscrenlock.jiubang.com.lwp_native.R;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void candidatesPutTheBestFitFirst() {
        int w32 = R.drawable.res_star_1_file_32, w16 = R.drawable.res_star_1_file_16, w8 = R.drawable.res_star_1_file_8;
        ImageCandidate[] candidates = {new ImageCandidate(app, w32), new ImageCandidate(app, w16), new ImageCandidate(app, w8)};

        // the narrowest that is wide enough
        assertArrayEquals(new Integer[]{w16, w32, w8}, SDKUtil.getCandidates(app, 10, candidates));
        // When a candidate's width equals the requested one, it counts as wide enough. The ids
        // after the first keep their order from the candidates array.
        assertArrayEquals(new Integer[]{w8, w32, w16}, SDKUtil.getCandidates(app, 8, candidates));
        // none is wide enough: the widest
        assertArrayEquals(new Integer[]{w32, w16, w8}, SDKUtil.getCandidates(app, 100, candidates));
    }
}
