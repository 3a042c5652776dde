package happy.video;

/**
 * PK 美颜渲染器 (PKVideoFragment1) 在 GL 线程上建的帧处理对象; 渲染器只建它, 不调它的成员, 美颜由 faceunity 直接做.
 */
public class FrameProcessor {
}
