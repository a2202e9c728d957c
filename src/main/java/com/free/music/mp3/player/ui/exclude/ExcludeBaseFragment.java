/*
 * Abstract base for fragments in this package; it adds nothing to BaseFragment.
 */
package com.free.music.mp3.player.ui.exclude;

import com.free.music.mp3.player.ui.base.BaseFragment;

public abstract class ExcludeBaseFragment extends BaseFragment {
}
