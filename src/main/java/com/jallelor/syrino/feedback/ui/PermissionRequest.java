package com.jallelor.syrino.feedback.ui;

/**
 * The PermissionsDispatcher request (proceed / cancel) under this package's name, so it can be
 * handed to DialogUtils.showPermissionDialog.
 */
public interface PermissionRequest extends permissions.dispatcher.PermissionRequest {
}
