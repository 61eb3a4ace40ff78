package com.lorvono.module_base.entity;

import java.io.Serializable;

/**
 * What the server answers when a paper's record is submitted; the screens read none of it.
 */
public class SubmitPaperEntity implements Serializable {
}
