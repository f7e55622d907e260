/*
 * Registers this plugin's content provider, with all behaviour taken from AutoHomeProvider.
 */
package com.calbedor.plugin.uchuang;

import com.calbedor.mainlib.common.provider.AutoHomeProvider;

public class UChangProvider extends AutoHomeProvider{
}
