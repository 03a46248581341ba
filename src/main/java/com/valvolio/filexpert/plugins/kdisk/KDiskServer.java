/*
 * Supplies the transmit server base with fixed ids: 4107, the id the content provider and
 * application also report, plus two other app ids.
 */
package com.valvolio.filexpert.plugins.kdisk;

import obbetra.filexpertcore.transmitserver.TransmitServerBase;

public class KDiskServer extends TransmitServerBase {

	@Override
	protected int getPluginAppId() {
		return 4107;
	}

	@Override
	protected int getCopyToAppId() {
		return 10016;
	}

	@Override
	protected int getSaveFileToAppId() {
		return 10018;
	}
}
