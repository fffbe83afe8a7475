package com.sc.sr.bean;

import java.util.List;

/**
 * The panoramas of a building; Serializable through ResultMsg.
 */
public class BuildRotationBean extends Result<List<RotationData>> {
}
