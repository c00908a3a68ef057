CREATE TABLE EotResultViewDefinition(Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, ResultViewType VARCHAR, Description VARCHAR, Category VARCHAR, SqlCommand VARCHAR, ExternalReportCommandLine VARCHAR, Active BOOLEAN, Handle INTEGER, Name VARCHAR, CountQuery VARCHAR DEFAULT '');
CREATE TABLE EotResultNode(Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, ViewDefinition INTEGER, Description VARCHAR, ResultState VARCHAR, Active BOOLEAN, Handle INTEGER, Name VARCHAR);
CREATE TABLE EotResultNodeParam(Id INTEGER PRIMARY KEY, ParentHnd INTEGER, Name VARCHAR, ParamValue VARCHAR);
CREATE TABLE DataSet(Id INTEGER PRIMARY KEY);
INSERT INTO DataSet VALUES(1);
CREATE TABLE TableIndex(Id INTEGER PRIMARY KEY, TableName VARCHAR, Type VARCHAR, Description VARCHAR, VisibleName VARCHAR);
INSERT INTO TableIndex VALUES(1, 'Port', 'Spreadsheet', 'Ports', 'Ports');
CREATE TABLE Port(Id INTEGER PRIMARY KEY, DataSetId INTEGER, Name TEXT, TxFrames INTEGER, RxFrames INTEGER);
INSERT INTO Port VALUES(1, 1, 'Port1', 1000, 990), (2, 1, 'Port2', 2000, 1990), (3, 1, 'Port3', 3000, 2970);
CREATE TABLE sequencer(ElapsedTime VARCHAR, TestState VARCHAR);
INSERT INTO sequencer VALUES('00:01:30', 'PASSED');
CREATE TABLE userNote(NoteKey VARCHAR, NoteValue VARCHAR);
INSERT INTO userNote VALUES('Tester', 'Lab A');
INSERT INTO EotResultViewDefinition(DataSetId, ResultViewType, SqlCommand, ExternalReportCommandLine, Handle, Name, CountQuery) VALUES
  (1, 'SQL_GRID', 'SELECT Name, TxFrames, RxFrames FROM Port WHERE DataSetId = @DataSetId', '', 100, 'Ports', ''),
  (1, 'EXTERNAL_REPORT', '', 'editor', 102, 'Report', '');
INSERT INTO EotResultNode(DataSetId, ParentHnd, ViewDefinition, Handle, Name, Description) VALUES
  (1, 0, 0, 1, 'Results', ''), (1, 1, 100, 2, 'Port Table', ''), (1, 1, 102, 4, 'Summary Report', '');
INSERT INTO EotResultNodeParam(ParentHnd, Name, ParamValue) VALUES(2, '@DataSetId', '1');
