/*
 * Empty FileProvider subclass; all behaviour comes from the androidx FileProvider.
 */
package com.quarotec.androidp2pclientwithlt.other;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider
{

}
