/*
 * Marker type whose only effect is to make implementing beans Serializable.
 */
package com.jaltarex.xinqiv2.base;

import java.io.Serializable;

public interface BaseBean extends Serializable {
}
