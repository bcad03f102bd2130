/*
 * Declares nothing; all of its behavior is inherited from DataSupport.
 */
package com.fenrorel.database.entities;

import litepal.crud.DataSupport;

public class StatusInfo extends DataSupport {
}
