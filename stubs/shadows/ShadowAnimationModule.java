/*
 * Stand-in for the native part of AnimationModule (the cocos2dx gift animation engine, whose
 * library can't be had here), as a Robolectric shadow named in robolectric.properties.
 * Nothing is drawn: each queued order is "played" at once through the same Java callbacks the
 * engine calls (animationBegin, then animtaionEnd), so the host's queue of gifts keeps draining.
 * Boolean calls answer true; setPathFile and updateConfig stay no-ops.
 */
package shadows;

import com.zalveren.miaolive.animation.cocos2dx.jni.AnimationModule;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationGift;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationUser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

@Implements(AnimationModule.class)
public class ShadowAnimationModule {

	@RealObject
	private AnimationModule module;

	// Orders in the order addOrder received them (user and gift of each).
	private final List<Object[]> orders = new ArrayList<Object[]>();

	@Implementation
	protected void create() {
		module.createComplete();
	}

	@Implementation
	protected void destroy() {
		orders.clear();
		module.destroyComplete();
	}

	@Implementation
	protected void addOrder(StAnimationUser user, StAnimationGift gift) {
		orders.add(new Object[] { user, gift });
	}

	@Implementation
	protected boolean playAnimation() {
		while (!orders.isEmpty()) {
			orders.remove(0);
			module.animationBegin();
			module.animtaionEnd();
		}
		return true;
	}

	@Implementation
	protected boolean cleanOrder() {
		orders.clear();
		return true;
	}

	@Implementation
	protected boolean open() {
		return true;
	}

	@Implementation
	protected boolean closeAnimation() {
		return true;
	}

	@Implementation
	protected boolean close() {
		return true;
	}

	@Implementation
	protected boolean stopAnimation() {
		return true;
	}

	@Implementation
	protected boolean pauseAnimation() {
		return true;
	}

	@Implementation
	protected boolean resumeAnimation() {
		return true;
	}

	@Implementation
	protected boolean openSound(boolean open) {
		return true;
	}
}
