/*
 * Fragment that adds nothing to BaseFragment.
 */
package happy.ui.live;

import happy.ui.base.BaseFragment;

public class LargeGiftShowFragment extends BaseFragment {
}
