package me.syviria.android.app.server.model;

import me.syviria.android.app.server.model.RegistracijaKorisnika.Type;

/**
 * One profile type from /usertype/list. It is the same record as the type nested in a user, so it
 * takes all its fields from Type.
 */
public class UserType extends Type {
}
