/*
 * Has no fields or methods of its own beyond what DataSupport provides.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class ResTypeInfo extends DataSupport {
}
