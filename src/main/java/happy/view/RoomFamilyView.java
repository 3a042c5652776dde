/*
 * Empty class with no fields or methods.
 */
package happy.view;

public class RoomFamilyView {
}
