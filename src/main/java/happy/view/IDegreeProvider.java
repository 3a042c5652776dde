/*
 * Returns an array of float angles for a given slice number and current percent.
 */
package happy.view;

public interface IDegreeProvider
{
    public float[] getDegrees(int sliceNumber, float currentPercent);
}
