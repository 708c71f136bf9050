/*
 * Base for data views that also report an index, which each concrete subclass must supply.
 */
package common;

import common.synth.DataView;
import common.synth.DeviceData;

public abstract class AbstractRenderer extends DataView {

    public AbstractRenderer(DeviceData group, int length) {
        super(group, 0);
    }

    public abstract int getIndex();
}
