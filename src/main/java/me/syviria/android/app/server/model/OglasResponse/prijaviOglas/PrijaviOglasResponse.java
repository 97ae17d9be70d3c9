/*
 * Declares no members, so it carries only what ErrorModel declares.
 */
package me.syviria.android.app.server.model.OglasResponse.prijaviOglas;

import me.syviria.android.app.server.model.ErrorModel;

public class PrijaviOglasResponse extends ErrorModel {
}
